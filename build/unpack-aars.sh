#!/usr/bin/env bash
# Unpacks every AAR in <target>/aars: classes into <target>/classes, res folders and packages listed in <target>/aar-res.txt.
set -euo pipefail
target=$1
rm -rf "$target/unpacked" && mkdir -p "$target/unpacked" "$target/classes"
: > "$target/aar-res.txt"
for aar in "$target"/aars/*.aar; do
  dir="$target/unpacked/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # Debian's aapt rejects <id name="x"/> in values files
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    echo "$dir/res $pkg" >> "$target/aar-res.txt"
  fi
done
