#!/usr/bin/env bash
# Unpacks the AAR libraries onto the class path and runs aapt, which makes R for the app and
# for each AAR package and links the resources that Robolectric loads (target/resources.ap_).
set -euo pipefail
out=${1:-target}
cd "$(dirname "$0")"
mkdir -p "$out/classes" "$out/generated-sources/r" "$out/aar-res"
rm -rf "$out/aar-assets"; mkdir -p "$out/aar-assets"
res_args=(-S src/main/res)
packages=()
for aar in "$out"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/aar-res/$name"
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out/classes"
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$out/aar-assets/"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" -A "$out/aar-assets" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
  --extra-packages "$extra" -F "$out/resources.ap_"
