#!/usr/bin/env bash
# Starts the DNSS server: builds the project, starts the services it needs (scripts/services.sh),
# then runs com.ixsarex.dnss.framework.startup.Main with the program home dnss/ as working
# directory. Stop the server with Ctrl-C and the services with scripts/services.sh stop.
set -eu
ROOT="$(cd "$(dirname "$0")/.." && pwd)"
cd "$ROOT"
mvn -q -B install -DskipTests
bash scripts/services.sh start
cd dnss
exec java -cp "$ROOT/001_corba/target/classes:$ROOT/002_framework/target/classes:$(cat "$ROOT/.services/classpath.txt")" \
    com.ixsarex.dnss.framework.startup.Main "$@"
