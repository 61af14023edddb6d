#!/usr/bin/env bash
# Unzips each copied AAR to TARGET/aars/NAME/ and its classes into TARGET/classes.
set -euo pipefail
target=$1
mkdir -p "$target/aars" "$target/classes"
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aars/$name"
  rm -rf "$dir"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
  fi
  # aapt 1 does not take aapt2's short form of an id.
  if [ -d "$dir/res" ]; then
    grep -rl '<id name=' "$dir/res" | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' || true
  fi
done
