#!/bin/sh
# Builds the stand-in native library c_game (c_game.c beside this script) as OUTDIR/libc_game.so
# for this machine. Usage: stubs/native/build.sh OUTDIR
set -e
[ -n "$1" ] || { echo "usage: $0 OUTDIR" >&2; exit 2; }
OUT=$1
if [ -z "$JAVA_HOME" ] || [ ! -f "$JAVA_HOME/include/jni.h" ]; then
  JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
mkdir -p "$OUT"
gcc -O2 -Wall -fPIC -shared -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
  -o "$OUT/libc_game.so" "$(dirname "$0")/c_game.c"
