#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR and apklib dependencies and makes
# R.java and the resource package with Debian's aapt.
# Usage: prepare-android.sh <basedir> <build directory> <final name>
set -euo pipefail
base=$1; target=$2; name=$3
aars=$target/aars; work=$target/aar-unpacked
rm -rf "$work" "$target/generated-sources/aapt" "$target/apklib"
mkdir -p "$work" "$target/classes" "$target/test-classes" "$target/generated-sources/aapt" "$target/apklib"

res_args=(); packages=()
unpack() { # <archive> <classes directory>
  local dir=$work/$(basename "$1")
  mkdir -p "$dir"
  unzip -q -o "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*'
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
}
for aar in "$aars"/main/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$aars"/all/*.aar; do
  [ -f "$aars/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done
# The apklib brings sources (compiled with the app) and resources; its old bundled support jar is
# left out in favour of the support library 28 AARs.
for apklib in "$aars"/main/*.apklib; do
  unzip -q -o "$apklib" 'src/*' 'res/*' AndroidManifest.xml -d "$target/apklib"
  res_args+=(-S "$target/apklib/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$target/apklib/AndroidManifest.xml" | head -1)")
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$base/src/main/res" "${res_args[@]}" \
  -J "$target/generated-sources/aapt" --extra-packages "$extra" \
  -F "$target/$name.ap_"
