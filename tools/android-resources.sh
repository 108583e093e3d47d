#!/usr/bin/env bash
# Maven's generate-sources step for the Android parts (see pom.xml): unpacks the AARs' classes into
# target/classes, compiles and links the resources with Debian's aapt2 against Debian's framework-res
# (R.java stays the app's R: its ids are passed as stable ids), writes the libraries' R classes and
# Robolectric's test_config.properties.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
t=$root/target
out=$t/android
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/aar" "$out/flat" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"

libs=()
pkgs=()
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  d=$out/aar/$name
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
    rm -rf "$d"
    unzip -qo "$aar" -d "$d"
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$t/classes"
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    [ -f "$out/flat/$name.zip" ] || aapt2 compile --dir "$d/res" -o "$out/flat/$name.zip"
    libs+=(-R "$out/flat/$name.zip")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
# Packages whose R the library classes read, though their own AAR has no resources.
while read -r p; do
  pkgs+=("$p")
done < <(grep -rhoa --include='*.class' '[a-z][a-z0-9_]*\(/[a-z0-9_]*\)*/R\$' "$t/classes" | sed 's#/R\$$##; s#/#.#g' |
  grep -v -e '^com\.vellelio\.imagesearch' -e '^android$' | sort -u)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

# R.java's ids, one line per resource, so aapt2 gives each resource the id the code holds.
type=
while IFS= read -r line; do
  if [[ $line =~ static\ final\ class\ ([a-z]+) ]]; then
    type=${BASH_REMATCH[1]}
  elif [[ $type != styleable && $line =~ public\ static\ int\ ([A-Za-z0-9_]+)\ =\ ([0-9]+)\; ]]; then
    printf 'com.vellelio.imagesearch:%s/%s = 0x%08x\n' "$type" "${BASH_REMATCH[1]}" "${BASH_REMATCH[2]}"
  fi
done < "$root/src/main/java/com/vellelio/imagesearch/R.java" > "$out/stable-ids.txt"

rm -f "$out/flat/app.zip"
aapt2 compile --dir "$root/src/main/res" -o "$out/flat/app.zip"
rm -rf "$t/generated-sources/r"
mkdir -p "$t/generated-sources/r"
aapt2 link -o "$out/resources.ap_" -I "$fw" --manifest "$root/src/main/AndroidManifest.xml" \
  --auto-add-overlay "${libs[@]}" -R "$out/flat/app.zip" -A "$root/src/main/assets" \
  --stable-ids "$out/stable-ids.txt" --java "$t/generated-sources/r" \
  --custom-package com.vellelio.imagesearch.linked --extra-packages "$extra"
rm -rf "$t/generated-sources/r/com/vellelio"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$out/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
EOF
