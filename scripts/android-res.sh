#!/usr/bin/env bash
# Unpacks the aar libraries (classes into target/classes, monitor's into target/test-classes), runs aapt over the
# app's and the libraries' resources (R for the app and every library package, target/app.apk), and writes the
# test_config.properties through which Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/assets"
res=(-S src/main/res) packages=()
[ -d src/main/assets ] && cp -r src/main/assets/. "$T/assets"
for aar in "$T"/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -q -o "$aar" -d "$dir"
  out=$T/classes; [[ $(basename "$aar") == monitor-* ]] && out=$T/test-classes
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out"
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$T/assets"
  # constraintlayout's res is refused by aapt, and no layout needs it.
  if [ -d "$dir/res" ] && [[ $(basename "$aar") != constraintlayout-* ]]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml "${res[@]}" \
  -A "$T/assets" -I /usr/share/android-framework-res/framework-res.apk -F "$T/app.apk" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/app.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.mobile.androidapprecharge
PROPS
