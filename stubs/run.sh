#!/usr/bin/env bash
# Builds the service, starts the AlbeRio API stand-in on port 8081 and the service on port 8080
# against it, with stubs/home as the home folder that holds the configuration file.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q -DskipTests package
java stubs/java/com/alberio/stub/AlbeRioApiStub.java 8081 stubs/data/integrations.json &
stub=$!
trap 'kill $stub' EXIT
until curl -s -o /dev/null localhost:8081; do sleep 0.5; done
java -Duser.home=stubs/home -jar target/edge-encryption-1.0.0-SNAPSHOT.jar
