#!/usr/bin/env bash
# usage: unpack-aars.sh <dir with *.aar (any depth)> <classes dir>
# Unpacks every X.aar into X/ and merges its classes.jar and libs/*.jar into <classes dir>.
# Skips the work when <classes dir> already holds the same set of AARs (stamp file).
set -euo pipefail
SRC=$1; DEST=$2
mkdir -p "$DEST"
[ -d "$SRC" ] || exit 0
list=$(find "$SRC" -name '*.aar' | sort)
[ -n "$list" ] || exit 0
if [ -f "$DEST/.aars" ] && [ "$(cat "$DEST/.aars")" = "$list" ]; then
  echo "unpack-aars: up to date"; exit 0
fi
n=0
while IFS= read -r aar; do
  d=${aar%.aar}
  rm -rf "$d"; unzip -qo "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && { unzip -qo "$j" -d "$DEST" || [ $? -eq 1 ]; }
  done
  n=$((n+1))
done <<< "$list"
echo "$list" > "$DEST/.aars"
echo "unpack-aars: $n AARs from $SRC into $DEST"
