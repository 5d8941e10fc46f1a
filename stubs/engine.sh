#!/bin/sh
# A plain stand-in for the game's engine, which is not part of this project: it starts the
# runner's jar on a bot (default: examples/bots/MyBot.java) with a fresh temp folder, both base64,
# and feeds it stubs/game.jsonl. The runner's lines come out on standard output.
# Usage: stubs/engine.sh [bot file or folder]   (after mvn package)
set -e
root=$(cd "$(dirname "$0")/.." && pwd)
bot=$(realpath "${1:-$root/examples/bots/MyBot.java}")
temp=$(mktemp -d)
trap 'rm -rf "$temp"' EXIT
java -jar "$root/target/pirates-runner.jar" "$(printf %s "$bot" | base64 -w0)" "$(printf %s "$temp" | base64 -w0)" < "$root/stubs/game.jsonl"
