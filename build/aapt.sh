#!/bin/bash
# Run by exec-maven-plugin at generate-sources.  Usage: aapt.sh BASEDIR TARGETDIR EXTRA_R_PACKAGES
# Needs: apt-get install aapt android-framework-res unzip
set -euo pipefail
base=$1 out=$2 pkgs=$3
fw=/usr/share/android-framework-res/framework-res.apk
[ -f "$fw" ] || { echo "aapt.sh: $fw missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }

IFS=: read -r -a main_aars <<< "$(cat "$out/aars-main.txt")"
IFS=: read -r -a test_aars <<< "$(cat "$out/aars-test.txt")"
mkdir -p "$out/aar" "$out/classes" "$out/test-classes" "$out/generated-sources/r"

res=(-S "$base/src/main/res")        # first -S wins: app, then AARs in Maven order
for aar in "${main_aars[@]}"; do
  d="$out/aar/$(basename "$aar" .aar)"
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  unzip -qo "$d/classes.jar" -d "$out/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out/classes"; done
  # the old support library is there only for its classes (Glide 3 looks for its FragmentActivity);
  # its resources clash with androidx's
  case "$aar" in */com/android/support/*|*/android/arch/*) continue;; esac
  [ -d "$d/res" ] && res+=(-S "$d/res")
  # an AAR with symbols in R.txt has classes that use <its package>.R
  if [ -s "$d/R.txt" ]; then
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
for aar in "${test_aars[@]}"; do       # test-only AARs (androidx.test monitor, idling-resource)
  case ":$(cat "$out/aars-main.txt"):" in *":$aar:"*) continue;; esac
  j="$out/aar/$(basename "$aar" .aar)-classes.jar"
  unzip -p "$aar" classes.jar > "$j" && unzip -qo "$j" -d "$out/test-classes"
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-crunch \
  --extra-packages "$pkgs" \
  -M "$base/src/main/AndroidManifest.xml" -I "$fw" "${res[@]}" "${assets[@]}" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
