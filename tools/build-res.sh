#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path (target/classes),
# and links the app's res with theirs through Debian's aapt: target/resources.ap_ and the R classes.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/resources.ap_" "$T/aars" "$T/aar-ids" "$T/generated-sources/r" "$T/android-ext"
mkdir -p "$T/aars" "$T/classes" "$T/generated-sources/r"
for f in "$T"/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  unzip -q -o "$f" -d "$T/aars/$n"
  if [ -f "$T/aars/$n/classes.jar" ]; then unzip -q -o "$T/aars/$n/classes.jar" -d "$T/classes" -x 'META-INF/MANIFEST.MF'; fi
  for j in "$T/aars/$n"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes" -x 'META-INF/MANIFEST.MF'; done
done
rm -rf "$T/aar-files"
python3 tools/patch_res.py "$T/aars" "$T/aar-ids"

# android:lStar (API 31) named by androidx.core: a one-attribute "android" package with its real id
mkdir -p "$T/android-ext/res/values"
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$T/android-ext/AndroidManifest.xml"
printf '<resources>\n<attr name="lStar" format="float"/>\n<public type="attr" name="lStar" id="0x0101064f"/>\n</resources>\n' > "$T/android-ext/res/values/attrs.xml"
aapt package -f -x -M "$T/android-ext/AndroidManifest.xml" -S "$T/android-ext/res" -I "$FW" -F "$T/android-ext.apk" >/dev/null

RES=(-S src/main/res)
PKGS=()
for d in $(ls -d "$T"/aars/*/ | sort); do
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && PKGS+=("$p")
  fi
done
RES+=(-S "$T/aar-ids")
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | grep -vx 'com.lanbenex.yueliao' | paste -sd: -)
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" \
  -I "$FW" -I "$T/android-ext.apk" -J "$T/generated-sources/r" --extra-packages "$EXTRA" \
  -F "$T/resources.ap_" 2>&1 | grep -v -e 'beyond type entryCount' -e '^ResourceType' >&2 || true
[ -f "$T/resources.ap_" ] || { echo "aapt failed" >&2; exit 1; }
