#!/bin/sh
# Android build step for Maven (run by exec-maven-plugin in generate-sources, from the project dir).
# Input: the aars that maven-dependency-plugin copied to target/aars. Output:
#  - each aar's classes.jar (and libs/*.jar) unpacked into target/classes (so kotlinc, javac and the tests see them);
#  - target/resources.apk: every aar's res/ and src/main/res linked by aapt2 against framework-res (API 29);
#  - target/generated-sources/r: R.java for io.adrop.ads and for every library package;
#  - target/test-classes/com/android/tools/test_config.properties for Robolectric.
set -e
T=$PWD/target A=$PWD/target/aar FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$A" "$T/generated-sources/r"; mkdir -p "$A/flat" "$T/classes" "$T/test-classes/com/android/tools"
pkgs= flats=
x() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else mkdir -p "$2" && (cd "$2" && jar xf "$1"); fi; }
for aar in "$T"/aars/*.aar; do
  n=$(basename "$aar" .aar) d=$A/$n
  x "$aar" "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && x "$j" "$T/classes"; done
  [ -s "$d/R.txt" ] || continue  # empty R.txt: the library's code reads no R class
  pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -d "$d/res" ] || continue
  # API 31 framework attributes that framework-res (API 29) lacks: android:lStar (R field re-added below), splash v31 style.
  sed -i '/<attr name="android:lStar"\/>/d' "$d"/res/values/values.xml 2>/dev/null || true
  case $n in core-splashscreen-*) rm -rf "$d/res/values-v31";; esac
  aapt2 compile --dir "$d/res" -o "$A/flat/$n.zip"; flats="$flats -R $A/flat/$n.zip"
done
if [ -n "$(ls -A src/main/res 2>/dev/null)" ]; then
  aapt2 compile --dir src/main/res -o "$A/flat/app.zip"; flats="$flats -R $A/flat/app.zip"
fi
cp src/main/AndroidManifest.xml "$T/AndroidManifest.xml"
aapt2 link -I "$FW" --manifest "$T/AndroidManifest.xml" --auto-add-overlay --non-final-ids $flats \
  --extra-packages "${pkgs#:}" --java "$T/generated-sources/r" -o "$T/resources.apk"
# core reads R.styleable.ColorStateListItem_android_lStar: alias it to ColorStateListItem_lStar (android:lStar cannot be set against API 29).
find "$T/generated-sources/r" -name R.java -exec sed -i \
  's/^\( *public static \(final \)\{0,1\}int ColorStateListItem_\)lStar=\(.*\);$/&\n\1android_lStar=\3;/' {} +
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=io.adrop.ads\n' \
  "$T/AndroidManifest.xml" "$T/resources.apk" > "$T/test-classes/com/android/tools/test_config.properties"
