#!/usr/bin/env bash
# Links src/main/res with the AARs' resources through aapt (R classes into target/gen, resource package for Robolectric)
# and merges the AARs' classes into target/aar-classes.jar. Run by res.xml after the AARs are copied to target/aars.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if [ ! -d $T/aar ] || [ ! -f $T/aar-classes.jar ] || [ build/res.sh -nt $T/aar-classes.jar ] || [ -n "$(find $T/aars -newer $T/aar-classes.jar -name '*.aar' | head -1)" ]; then
  rm -rf $T/aar $T/aar-classes
  mkdir -p $T/aar $T/aar-classes
  for f in $T/aars/*.aar; do
    d=$T/aar/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    # aapt 1 refuses <id name="x"/> in values
    find "$d" -path '*/res/values*' -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/aar-classes -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA'; done
  done
  (cd $T/aar-classes && jar cf ../aar-classes.jar .)
fi
packages=com.selterex.app:com.selterex.library.base
res=()
for d in $T/aar/*; do
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
rm -rf $T/gen && mkdir -p $T/gen
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I $FRAMEWORK -J $T/gen --extra-packages "$packages" -F $T/resources.ap_
# Robolectric reads the resource package through this file on the test class path
mkdir -p $T/test-config/com/android/tools
cat > $T/test-config/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.sports.scores.football.schedule.new_england.patriots
PROPS
