#!/bin/bash
# Unpacks each AAR that Maven resolved: its classes go onto the class path, its res/ to aapt.
# Then Debian's aapt packages the app's resources and writes R.java for the app and each library.
set -e
out=target/aar
rm -rf "$out"
mkdir -p "$out" target/classes target/generated-sources/r
res=() pkgs=()
for aar in "$@"; do
  dir=$out/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
  if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
  fi
done
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -m -J target/generated-sources/r -F target/resources.ap_
