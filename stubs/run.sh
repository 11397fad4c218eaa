#!/usr/bin/env bash
# Builds the service, starts the Kinesis stand-in on port 4567, the AlbeRio API stand-in on port
# 8081 and the service on port 8080 against them, with stubs/home as the home folder that holds
# the configuration file.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q -DskipTests package
. stubs/kinesis.sh edge-encryption-metrics
java -Dstub.kinesisEndpoint=http://localhost:4567/us-east-1 -Dstub.streamName=edge-encryption-metrics \
    stubs/java/com/alberio/stub/AlbeRioApiStub.java 8081 stubs/data/integrations.json &
stub=$!
trap 'kill $stub $kinesalite' EXIT
until curl -s -o /dev/null localhost:8081; do sleep 0.5; done
# The Kinesis stand-in returns record data sent as CBOR mangled, so the AWS client sends JSON.
java -Duser.home=stubs/home -Dcom.amazonaws.sdk.disableCbor=true -jar target/edge-encryption-1.0.0-SNAPSHOT.jar
