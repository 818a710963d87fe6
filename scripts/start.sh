#!/usr/bin/env bash
# Starts the program: builds it, starts the stand-in server (stubs/server) on a loopback port and
# points the app at it, then runs the app under Robolectric with the Unity stand-in (UnityHost),
# which reads the game's plugin calls from standard input, one a line.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q -DskipTests test-compile dependency:build-classpath \
    -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test </dev/null >&2
CLASSPATH_APP="target/test-classes:target/classes:$(cat target/classpath.txt)"
URL_FILE="$(mktemp)"
rm -f "$URL_FILE"
java -cp "$CLASSPATH_APP" server.StandInServer 0 --url-file "$URL_FILE" </dev/null >target/stand-in-server.log 2>&1 &
SERVER_PID=$!
trap 'kill "$SERVER_PID" 2>/dev/null; rm -f "$URL_FILE"' EXIT
for _ in $(seq 100); do [ -s "$URL_FILE" ] && break; sleep 0.1; done
echo "stand-in server at $(cat "$URL_FILE"), requests in target/stand-in-server.log" >&2
java -Drobolectric.usePreinstrumentedJars=false -Xmx4g \
    -Dcom.lorrafen.server="$(cat "$URL_FILE")" \
    -cp "$CLASSPATH_APP" \
    com.lorrafen.brain.test.easy.game.UnityHost
