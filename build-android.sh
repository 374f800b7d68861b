#!/usr/bin/env bash
# Run by Maven at generate-sources with the build directory: unpacks the AARs' classes (Maven puts
# no AAR on a class path) and makes R.java and the binary resource package with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")"
out=${1:-target}
unpack() { # aar, destination
  local tmp; tmp=$(mktemp -d)
  unzip -qo "$1" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
  done
  rm -rf "$tmp"
}
mkdir -p "$out/classes" "$out/test-libs" "$out/generated-sources/r"
for aar in "$out"/aar/*.aar; do unpack "$aar" "$out/classes"; done
for aar in "$out"/aar-test/*.aar; do unpack "$aar" "$out/test-libs"; done
aapt package -f -m -J "$out/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res \
  -I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_"
