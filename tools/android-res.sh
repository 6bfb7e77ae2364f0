#!/usr/bin/env bash
# Build step run by Maven (initialize): unpacks the AARs that copy-dependencies put in target/aars-{main,test},
# puts their classes on the class path, and with Debian's aapt2 links src/main/res with the AARs' resources
# into R classes (org.dallario.R and each library package that has resources) and target/resources.ap_,
# the resource APK that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/res-flat $T/generated-sources/r
mkdir -p $T/aar $T/res-flat $T/generated-sources/r $T/classes $T/test-classes
# pro.userx: the session-recording SDK's own R (its raw trust stores).
flats=(); pkgs=(pro.userx)
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for aar in $T/aars-$scope/*.aar; do
    [ -e "$aar" ] || continue
    n=$(basename "$aar" .aar); d=$T/aar/$n
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out
    for j in "$d"/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -d $out; done
    if [ $scope = main ] && [ -s "$d/R.txt" ] && [ -d "$d/res" ]; then
      # framework-res.apk is API 29: resources for API 30 and later can't link against it.
      find "$d/res" -maxdepth 1 -type d -regex '.*-v[3-9][0-9].*' -exec rm -rf {} +
      aapt2 compile --dir "$d/res" -o $T/res-flat/$n.zip
      flats+=(-R $T/res-flat/$n.zip)
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
if [ -d src/main/res ]; then
  aapt2 compile --dir src/main/res -o $T/res-flat/app.zip
  flats+=(-R $T/res-flat/app.zip)
fi
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt2 link -I $FW --manifest src/main/AndroidManifest.xml --auto-add-overlay "${flats[@]}" "${assets[@]}" \
  --extra-packages "$extra" --java $T/generated-sources/r -o $T/resources.ap_
