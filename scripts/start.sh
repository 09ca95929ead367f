#!/bin/sh
# Starts the app under Robolectric, the host here: builds it, makes the application that the
# manifest names, starts the launcher activity beside the stand-in server, saves the screen as
# target/start/screen.png and prints the texts on it.
cd "$(dirname "$0")/.." || exit 1
exec mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dmaven.test.redirectTestOutputToFile=false "$@"
