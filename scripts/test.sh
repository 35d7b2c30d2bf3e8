#!/usr/bin/env bash
# Builds the project and runs all tests: starts the services the tests need (scripts/services.sh),
# runs the Maven build with its tests, then stops the services again.
set -u
ROOT="$(cd "$(dirname "$0")/.." && pwd)"
cd "$ROOT"
bash scripts/services.sh start || exit 1
mvn -B install "$@"
rc=$?
bash scripts/services.sh stop
exit $rc
