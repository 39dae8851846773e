#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aar, puts their classes on the
# class path (main ones into target/classes, test ones into target/test-classes) and runs aapt over the
# app's resources and theirs: target/generated-sources/r (R of the app and of each library) and target/app.ap_.
# With a second argument, only R is written, into that folder (build/check.py uses it).
set -euo pipefail
framework=$1
rdir=${2:-}
cd "$(dirname "$0")/.."
target=target
res=(-S src/main/res)
packages=()
unpack() { # $1 = aar, $2 = classes folder
  local aar=$1 into=$2 name dir
  name=$(basename "$aar" .aar)
  dir=$target/aar/unpacked/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    rm -f "$into/.aar-$name"
  fi
  if [ ! -f "$into/.aar-$name" ]; then
    mkdir -p "$into"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && { unzip -q -o "$jar" -x 'META-INF/*' -d "$into" 2>/dev/null || [ $? -eq 11 ]; }
    done
    touch "$into/.aar-$name"
  fi
  # androidx.core's attrs repeat support-compat's with other formats: its classes (for number-picker) are enough
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [[ $name != androidx.* ]]; then
    res+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
}
for aar in "$target"/aar/main/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/aar/test/*.aar; do unpack "$aar" "$target/test-classes"; done
if [ -n "$rdir" ]; then
  out=(-J "$rdir")
else
  out=(-J "$target/generated-sources/r" -F "$target/app.ap_")
fi
mkdir -p "${out[1]}"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" "${res[@]}" "${assets[@]}" \
  ${extra:+--extra-packages "$extra"} "${out[@]}"
