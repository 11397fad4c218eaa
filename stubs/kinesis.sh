# Kinesis stand-in for the service's request metrics: kinesalite (npm, in memory) on
# localhost:4567. Source this file with the names of the streams to create; it installs kinesalite
# into stubs/node_modules when missing, starts it in the background and sets $kinesalite to its pid.
kinesis_dir="$(dirname "${BASH_SOURCE[0]}")"
[ -x "$kinesis_dir/node_modules/.bin/kinesalite" ] || npm ci --prefix "$kinesis_dir" --no-audit --no-fund
"$kinesis_dir/node_modules/.bin/kinesalite" --port 4567 --createStreamMs 0 > /dev/null &
kinesalite=$!
until curl -s -o /dev/null localhost:4567; do sleep 0.2; done
for stream in "$@"; do
    curl -s -o /dev/null -X POST localhost:4567 -H 'Content-Type: application/x-amz-json-1.1' \
        -H 'X-Amz-Target: Kinesis_20131202.CreateStream' -H 'X-Amz-Date: 20260101T000000Z' \
        -H 'Authorization: AWS4-HMAC-SHA256 Credential=stand-in/20260101/us-east-1/kinesis/aws4_request, SignedHeaders=host, Signature=0' \
        -d "{\"StreamName\":\"$stream\",\"ShardCount\":1}"
done
