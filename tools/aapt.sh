#!/usr/bin/env bash
# Compile app + AAR resources with Debian's aapt (v1, framework API 29); generate R.java for the app
# package and every AAR package that has resources; write Robolectric's test_config.properties.
# usage: aapt.sh <basedir> <build-dir> <java-out-dir> <test-config-out-dir>
set -euo pipefail
BASE=$1; OUT=$2; JAVA_OUT=$3; CFG_OUT=$4
PKG=com.zalnemex
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
AARS=$OUT/aar/main
WORK=$OUT/aapt
GEN=$OUT/aapt-gen
mkdir -p "$JAVA_OUT" "$CFG_OUT/com/android/tools"
# Same resources, manifest and AARs as last time: reuse the generated R classes (the source sync removes them).
stamp=$( (cd "$BASE" && find src/main/res src/main/AndroidManifest.xml $(ls -d src/main/assets 2>/dev/null) -type f -print0 | sort -z | xargs -0 sha1sum; find "$AARS" -name '*.aar' | sort) | sha1sum)
if [ -f "$GEN/.stamp" ] && [ "$(cat "$GEN/.stamp")" = "$stamp" ] && [ -f "$OUT/resources.ap_" ]; then
  cp -r "$GEN/java/." "$JAVA_OUT/"; echo "aapt: up to date"; exit 0
fi
rm -rf "$WORK" "$GEN"; mkdir -p "$WORK/res" "$GEN/java"

res_args=(-S "$BASE/src/main/res")
pkgs=()
i=0
# Every unpacked AAR (repository layout: g/r/o/u/p/artifact/version/)
while IFS= read -r manifest; do
  dir=$(dirname "$manifest")
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  i=$((i+1))
  dst="$WORK/res/$(printf %03d $i)-$(basename "$dir")"
  cp -r "$dir/res" "$dst"
  # aapt 10 only knows framework API 29: drop API 30+ qualified folders, and the API 31 attribute lStar
  find "$dst" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?$' -exec rm -rf {} +
  { grep -rlE 'android:lStar' "$dst" || true; } | xargs -r sed -i -E 's/android:lStar="[^"]*"//g; /<attr name="android:lStar"[^>]*\/>/d'
  # aapt 1 needs "@+id/" for forward references to ids declared later (aapt2 does not)
  find "$dst" -path '*/values*' -prune -o -name '*.xml' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'
  if [ -d "$dst/values" ]; then
    # aapt2-only syntax in AAR values: <id name=".."/> shorthand; format= on android: attr references
    sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item name="\1" type="id"/>#g; s#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g; s#<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' "$dst"/values*/*.xml
    # aapt2 <macro>s (material >= 1.x): inline @macro/x references, then drop the definitions
    if grep -q '<macro ' "$dst"/values/*.xml; then
      sed -n -E 's#^[[:space:]]*<macro name="([^"]+)">([^<]*)</macro>.*#s|@macro/\1"|\2"|g; s|@macro/\1<|\2<|g#p' "$dst"/values/*.xml > "$WORK/macros.sed"
      for pass in 1 2 3; do { grep -rl '@macro/' "$dst" || true; } | xargs -r sed -i -E -f "$WORK/macros.sed"; done
      sed -i -E '/<macro name=/d' "$dst"/values/*.xml
    fi
  fi
  res_args+=(-S "$dst")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
  [ -n "$p" ] && [ "$p" != "$PKG" ] && pkgs+=("$p")
done < <(find "$AARS" -name AndroidManifest.xml | sort)

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")

aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$BASE/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$GEN/java" --extra-packages "$extra" \
  -F "$OUT/resources.ap_"

# androidx.core reads R.styleable.ColorStateListItem_android_lStar (stripped above, API 31): alias it to the
# library's own lStar attribute, which the same code falls back to.
grep -rl 'ColorStateListItem_lStar' "$GEN/java" --include=R.java | xargs -r sed -i -E \
  's/^([[:space:]]*)public static (final )?int ColorStateListItem_lStar[[:space:]]*=[[:space:]]*([0-9]+);/&\n\1public static \2int ColorStateListItem_android_lStar = \3;/'

cp -r "$GEN/java/." "$JAVA_OUT/"
echo "$stamp" > "$GEN/.stamp"

cat > "$CFG_OUT/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_resources=$BASE/src/main/res
android_merged_assets=$BASE/src/main/assets
android_resource_apk=$OUT/resources.ap_
android_custom_package=$PKG
PROPS
echo "aapt: $i AAR res dirs, R for $PKG + ${#pkgs[@]} library packages"
