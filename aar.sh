#!/bin/sh
# Maven puts no AAR on a class path. This unpacks each AAR that Maven resolved (antrun lists them in
# target/deps.properties) and its classes into target/classes, then has Debian's aapt make R.java
# for the app and for each AAR that has resources, and target/res.apk, which Robolectric loads.
set -e
cd "$(dirname "$0")"
t=target
rm -rf $t/aar $t/r
mkdir -p $t/aar $t/r $t/classes
res=""
pkgs=""
for aar in $(sed -n 's/^[^=]*\\:aar=//p' $t/deps.properties); do
  d=$t/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*'; fi
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  --extra-packages "${pkgs#:}" -I /usr/share/android-framework-res/framework-res.apk \
  -A src/main/assets -J $t/r -F $t/res.apk
