#!/usr/bin/env bash
# Starts the stand-in of the REST API (ApiStub.java) on localhost, by default on port 8089 with
# dados.json. Arguments: [porta] [dados.json]. Needs the project's dependencies (Gson) from Maven.
set -euo pipefail
cd "$(dirname "$0")/../.."
[ -f target/classpath.txt ] || mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
exec java -cp "$(cat target/classpath.txt)" stubs/api/ApiStub.java "$@"
