#!/usr/bin/env bash
# The Android part of the Maven build (generate-sources), in place of the Android Gradle plugin:
# unpacks the AARs that target/aars.txt lists, puts their classes on the class path
# (target/classes), makes R with Debian's aapt from src/main/res, the manifest and the AARs'
# resources, gives each library package a small R, and writes Robolectric's test_config.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
APP_PACKAGES="live.cupcake.android.netwa.core"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aars" "$T/res" "$T/generated-sources/r" "$T/r-txt"
mkdir -p "$T/aars" "$T/res" "$T/generated-sources/r" "$T/classes" "$T/r-txt" "$T/test-classes/com/android/tools"

# Old aapt reads neither navigation graphs nor some newer resource forms: graphs go to xml/,
# <id name=> becomes <item type="id">, forward @id/ references become @+id/, and styleables lose
# the format of android: attributes.
fix_res() {
  find "$1" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's/<id name=("[^"]*")[^>]*\/>/<item type="id" name=\1\/>/g' \
    -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' \
    -e 's/<attr format="[^"]*" (name="android:)/<attr \1/g' \
    -e 's/@navigation\//@xml\//g'
  find "$1" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i -e 's/"@id\//"@+id\//g'
  find "$1" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\)' -exec rm -rf {} +
}

mkdir -p "$T/res/app"
cp -r src/main/res/. "$T/res/app/"
if [ -d "$T/res/app/navigation" ]; then
  mkdir -p "$T/res/app/xml"
  mv "$T/res/app/navigation/"* "$T/res/app/xml/"
  rmdir "$T/res/app/navigation"
fi
fix_res "$T/res/app"

RES_ARGS=(-S "$T/res/app")
LIBS=()
IFS=":" read -r -a AARS < "$T/aars.txt" || true
for aar in "${AARS[@]}"; do
  [ -n "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$T/aars/$name"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ ! -f "$jar" ] || unzip -qq -o "$jar" -d "$T/classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' 2>/dev/null || true
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    fix_res "$dir/res"
    RES_ARGS+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  if [ -n "$pkg" ] && [ -f "$dir/R.txt" ]; then LIBS+=("$pkg:$dir/R.txt"); fi
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" --output-text-symbols "$T/r-txt" \
  -F "$T/resources.ap_" "${RES_ARGS[@]}" --extra-packages "$APP_PACKAGES"

# aapt knows no navigation type: R.navigation.<graph> is given back from the graph's xml id.
nav=$( (ls src/main/res/navigation 2>/dev/null || true) | sed -n "s/\.xml$//p")
if [ -n "$nav" ]; then
  block="    public static final class navigation {"
  for g in $nav; do
    id=$(awk -v n="$g" '$2 == "xml" && $3 == n { print $4 }' "$T/r-txt/R.txt")
    block="$block public static final int $g = $id;"
  done
  block="$block }"
  for r in $(find "$T/generated-sources/r" -name R.java); do
    sed -i "0,/^public final class R {/s//public final class R {\n$block/" "$r"
  done
fi

# Each library package gets a small R holding only its own symbols, with the app's values.
for lib in "${LIBS[@]}"; do
  pkg=${lib%%:*}; txt=${lib#*:}
  case ":$APP_PACKAGES:com.yanva.track:" in *":$pkg:"*) continue ;; esac
  out="$T/generated-sources/r/$(echo "$pkg" | tr . /)"
  if [ -f "$out/R.java" ]; then continue; fi
  mkdir -p "$out"
  awk -v pkg="$pkg" '
    FNR == NR { key = $2 " " $3; line = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", line); val[key] = line; kind[key] = $1; next }
    { key = $2 " " $3; if (key in val && !(key in seen)) { seen[key] = 1; types[$2] = types[$2] "      public static " (kind[key] == "int[]" ? "final int[] " : "final int ") $3 " = " val[key] ";\n" } }
    END {
      printf "package %s;\n\npublic final class R {\n", pkg
      for (t in types) printf "  public static final class %s {\n%s  }\n", t, types[t]
      print "}"
    }' "$T/r-txt/R.txt" "$txt" > "$out/R.java"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(pwd)/$T/resources.ap_
android_custom_package=com.yanva.track
EOF
