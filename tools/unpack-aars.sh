#!/usr/bin/env bash
# usage: unpack-aars.sh <dir with *.aar (any depth)> <classes dir>
# Unpacks every X.aar into X/ and merges its classes.jar and libs/*.jar into <classes dir>.
set -euo pipefail
SRC=$1; DEST=$2
mkdir -p "$DEST"
[ -d "$SRC" ] || exit 0
n=0
while IFS= read -r aar; do
  d=${aar%.aar}
  rm -rf "$d"; unzip -qo "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && { unzip -qo "$j" -d "$DEST" || [ $? -eq 1 ]; }
  done
  n=$((n+1))
done < <(find "$SRC" -name '*.aar' | sort)
echo "unpack-aars: $n AARs from $SRC into $DEST"
