#!/usr/bin/env bash
# The README's start command: starts the stand-in servers from stubs/ on loopback, points the app's address
# settings at them and, under Robolectric, launches the manifest's launcher activity (see StartApp).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
