#!/usr/bin/env bash
# The resource step: Debian's aapt compiles src/main/res with each AAR's resources into the
# resource APK, writes R.java for the app, for im.crisp.client and for each AAR's package, and
# writes the test_config.properties through which Robolectric finds them.
# Usage: resources.sh ROOT AARS_DIR TARGET
set -euo pipefail
root=$1 aars=$2 target=$3
gen="$target/generated-sources/r"
config="$target/generated-test-resources/com/android/tools"
mkdir -p "$gen" "$config"
res_args=(-S "$root/src/main/res")
packages=im.crisp.client
for dir in "$aars"/*/; do
  [ -d "$dir/res" ] || continue
  res_args+=(-S "$dir/res")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  packages="$packages:$package"
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" \
  --extra-packages "$packages" -J "$gen" -F "$target/resources.ap_" \
  -I /usr/share/android-framework-res/framework-res.apk
cat > "$config/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.leflycloud.app
PROPS
