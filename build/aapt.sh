#!/usr/bin/env bash
# Generates R (the app's package and the libraries' packages) with Debian's aapt, and Robolectric's test_config.
set -euo pipefail
root=$1 target=$2 aars=$3
gen="$target/generated-sources/r"
rm -rf "$gen" && mkdir -p "$gen" "$target/test-classes/com/android/tools"
args=() pkgs=()
while read -r res pkg; do args+=(-S "$res"); pkgs+=("$pkg"); done < "$aars"
aapt package -f -m --auto-add-overlay -J "$gen" -M "$root/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$root/src/main/res" "${args[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.newspaperdirect.manilatimes
PROPS
