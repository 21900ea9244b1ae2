#!/bin/sh
# Starts the stand-in server (stubs/server) alone on http://127.0.0.1:8089/ with the seed stubs/server/seed.json.
cd "$(dirname "$0")/../.." || exit 1
GSON=$HOME/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar
javac -d target/stub-server -cp "$GSON" stubs/server/stubserver/*.java && exec java -cp "target/stub-server:$GSON" stubserver.StubServer "$@"
