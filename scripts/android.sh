#!/usr/bin/env bash
# Build helper, run by Maven in generate-sources: puts the AARs' classes on the class paths and
# links the app's and the libraries' resources with Debian's aapt (R classes, resources.ap_).
set -euo pipefail
t="$PWD/target"
mkdir -p "$t/classes" "$t/test-classes" "$t/aar" "$t/res" "$t/generated-sources/r"
# Dagger only regenerates the component when its two sources are compiled again.
rm -f "$t"/classes/com/brasato/{BrasaToApp_HiltComponents*,Hilt_BrasaToApp,DaggerBrasaToApp_HiltComponents*}.class

explode() { # $1: AAR, $2: class output; unpacks once
  local d="$t/aar/$(basename "$1" .aar)"
  [ -e "$d/.done" ] && return 0
  mkdir -p "$d" && (cd "$d" && jar xf "$1")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd "$2" && jar xf "$j" && rm -rf META-INF/MANIFEST.MF module-info.class)
  done
  touch "$d/.done"
}

res=() pkgs=()
for a in "$t"/aars/main/*.aar; do
  explode "$a" "$t/classes"
  d="$t/aar/$(basename "$a" .aar)"
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    r="$t/res/$(basename "$a" .aar)"
    if [ ! -d "$r" ]; then
      cp -r "$d/res" "$r"
      # Debian's aapt reads API 29 resources: no <id> shorthand, no android:lStar.
      find "$r" -name '*.xml' -exec sed -i -e 's/<id name=\("[^"]*"\)\s*\/>/<item type="id" name=\1\/>/g' \
        -e '/<attr name="android:lStar"\/>/d' -e 's/android:lStar="[^"]*"//g' {} +
    fi
    res+=(-S "$r")
  fi
done
for a in "$t"/aars/test/*.aar; do
  [ -e "$t/aars/main/$(basename "$a")" ] || explode "$a" "$t/test-classes"
done

aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" --min-sdk-version 26 --target-sdk-version 35
# The committed R.java is the app's R.
rm -f "$t/generated-sources/r/com/brasato/R.java"
