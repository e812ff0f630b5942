#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar, puts their classes on the
# class path (target/classes; androidx.test's on target/test-classes) and links the app's resources
# with theirs by Debian's aapt: R sources in target/generated-sources/r, binary resources in
# target/app.ap_ (Robolectric loads them, see src/test/resources).
set -e
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r"
RES=(-S src/main/res)
PKGS=()
for aar in "$T"/aar/*.aar; do
  d=${aar%.aar}
  if [ ! -d "$d" ]; then
    mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    out="$T/classes"
    case "$(basename "$d")" in androidx.test*) out="$T/test-classes";; esac
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$out"
    done
  fi
  # androidx.core is there for its classes only (easypermissions calls them); its res would clash
  # with the support library's.
  case "$(basename "$d")" in androidx.core*) continue;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$EXTRA" \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${RES[@]}" "${ASSETS[@]}" \
  -J "$T/generated-sources/r" -F "$T/app.ap_"
