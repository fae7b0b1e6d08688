#!/bin/bash
# Links the app's resources with those of its AARs through Debian's aapt: writes R.java for the app
# and each library package, the resource package Robolectric loads, and puts the AARs' classes on
# the class path (target/classes).
set -e
B="$(mkdir -p "$1" && cd "$1" && pwd)"; ROOT="$(cd "$(dirname "$0")/.." && pwd)"
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$B/classes" "$B/generated-sources/r" "$B/test-classes/com/android/tools"
RES=(); PKGS=()
for a in "$B"/aar/*.aar; do
  d="${a%.aar}"; [ -d "$d" ] || (mkdir -p "$d" && cd "$d" && jar xf "$a")
  if [ -f "$d/classes.jar" ] && [ ! -f "$d/.unpacked" ]; then
    (cd "$B/classes" && jar xf "$d/classes.jar" && for j in "$d"/libs/*.jar; do [ -f "$j" ] && jar xf "$j"; done; true)
    touch "$d/.unpacked"
  fi
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    [ -d "$d/res" ] && RES+=(-S "$d/res")
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -J "$B/generated-sources/r" -M "$ROOT/src/main/AndroidManifest.xml" \
  -S "$ROOT/src/main/res" "${RES[@]}" --extra-packages "$EXTRA" -I "$FW" -F "$B/resources.ap_"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$B/resources.ap_
android_custom_package=com.wx.clean.systemassistant
P
