#!/usr/bin/env bash
# Starts the app from its launcher under Robolectric (its host here) with the server stand-in on 127.0.0.1,
# plays the steps file given (one step a line; see README) and prints the result of each step.
# Usage: bash build/start.sh [steps-file]
set -euo pipefail
cd "$(dirname "$0")/.."
steps=""
[ $# -gt 0 ] && steps=$(realpath "$1")
out=$(pwd)/target/start-output.txt
rm -f "$out"
mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dsteps="$steps" -Dout="$out" >/dev/null 2>&1 || true
if [ -f "$out" ]; then cat "$out"; else echo "the app did not start: see target/surefire-reports"; exit 1; fi
