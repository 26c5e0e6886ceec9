#!/usr/bin/env bash
# Build step run by the pom in generate-sources: unpacks every AAR in $1 (classes.jar into $2, res for aapt),
# then runs Debian's aapt over the app's res and the AARs' res, writing R classes into $3 and the resources
# apk plus Robolectric's test_config.properties into $4.
set -euo pipefail
aars=$1 classes=$2 gen=$3 out=$4
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$classes" "$gen" "$out/config/com/android/tools"
res=(-S "$base/src/main/res") pkgs=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J "$gen" -F "$out/resources.ap_"
cat > "$out/config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=com.selvanor.youkuang
PROPS
