#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar: their classes go to target/classes, their
# resources to aapt, which writes R.java for the app and each AAR package, and the resource APK.
set -e
cd "$(dirname "$0")/.."
mkdir -p target/aar-x target/classes target/generated-sources/r
res=() packages=()
for aar in target/aar/*.aar; do
  dir=target/aar-x/$(basename "$aar" .aar)
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
  packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  if [ -d "$dir/res" ]; then
    # aapt 1 does not know the <id> tag
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[^/]*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$dir/res")
  fi
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
