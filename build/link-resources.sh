#!/usr/bin/env bash
# Called by the pom (generate-sources): unpacks the AARs that Maven copied to target/aar,
# puts their classes on the class path (target/classes), links the app's resources with the
# AARs' resources through Debian's aapt, which also writes the library R classes, and tells
# Robolectric where the linked resources, manifest and assets are.
set -euo pipefail
target=$1 framework=$2
root=$(cd "$target/.." && pwd)
cd "$target"
rm -rf aar-x gen-r manifest && mkdir -p aar-x gen-r manifest classes test-classes/com/android/tools
packages=() res=()
for aar in aar/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "aar-x/$name"
  for jar in "aar-x/$name/classes.jar" aar-x/"$name"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -x 'META-INF/MANIFEST.MF' -d classes
  done
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "aar-x/$name/AndroidManifest.xml" | head -1)")
  if [ -d "aar-x/$name/res" ]; then
    # aapt v1 does not know the <id name="x"/> shorthand.
    find "aar-x/$name/res" -name '*.xml' -path '*values*' \
      -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
    res+=(-S "aar-x/$name/res")
  fi
done
# As the ui-test-manifest library would merge it: the activity that Compose's test rule starts.
sed 's|</application>|    <activity android:name="androidx.activity.ComponentActivity" android:exported="true" />\n    </application>|' \
  "$root/src/main/AndroidManifest.xml" > manifest/AndroidManifest.xml
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx 'com.galbevan.warnfit' | paste -sd:)
aapt package -f -m -J gen-r --auto-add-overlay --extra-packages "$extra" \
  -S "$root/src/main/res" "${res[@]}" -M manifest/AndroidManifest.xml \
  -A "$root/src/main/assets" -I "$framework" -F app.ap_
# The app's own R.java (with its pinned ids) stays in src/main/java.
rm -f gen-r/com/galbevan/warnfit/R.java
cat > test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$target/app.ap_
android_merged_manifest=$target/manifest/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.galbevan.warnfit
PROPS
