#!/usr/bin/env bash
# Prints the request metrics on the Kinesis stand-in's stream, one line a record:
# transaction name, response code, took (ms).
set -euo pipefail
stream=${1:-edge-encryption-metrics}
kinesis() {
    curl -s -X POST localhost:4567 -H 'Content-Type: application/x-amz-json-1.1' -H "X-Amz-Target: Kinesis_20131202.$1" \
        -H 'X-Amz-Date: 20260101T000000Z' \
        -H 'Authorization: AWS4-HMAC-SHA256 Credential=stand-in/20260101/us-east-1/kinesis/aws4_request, SignedHeaders=host, Signature=0' \
        -d "$2"
}
iterator=$(kinesis GetShardIterator "{\"StreamName\":\"$stream\",\"ShardId\":\"shardId-000000000000\",\"ShardIteratorType\":\"TRIM_HORIZON\"}" \
    | python3 -c 'import json, sys; print(json.load(sys.stdin)["ShardIterator"])')
kinesis GetRecords "{\"ShardIterator\":\"$iterator\"}" | python3 -c '
import base64, json, sys
for record in json.load(sys.stdin)["Records"]:
    details = json.loads(base64.b64decode(record["Data"]))["details"]
    print(details.get("name"), details.get("httpResponseCode"), details.get("albeRioTook"))'
