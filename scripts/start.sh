#!/usr/bin/env bash
# Starts the program: builds it, then runs the app under Robolectric with the Unity stand-in
# (UnityHost), which reads the game's plugin calls from standard input, one a line.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q -DskipTests test-compile dependency:build-classpath \
    -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test >&2
exec java -Drobolectric.usePreinstrumentedJars=false -Xmx4g \
    -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" \
    com.lorrafen.brain.test.easy.game.UnityHost
