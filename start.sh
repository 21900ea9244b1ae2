#!/bin/sh
# The start: the real App and its launcher activity (SplashActivity) under Robolectric, against the stand-in server
# (stubs/server, started in-process on 127.0.0.1:8089). Prints the screen reached and saves target/start-screen.png.
# START_USER and START_PASSWORD fill in the login screen (the seeded user is reader / reader123):
#   START_USER=reader START_PASSWORD=reader123 sh start.sh
cd "$(dirname "$0")" || exit 1
exec mvn -B -o -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
    -Dstart.user="${START_USER:-}" -Dstart.password="${START_PASSWORD:-}"
