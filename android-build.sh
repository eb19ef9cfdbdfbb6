#!/usr/bin/env bash
# The Android part of the Maven build (run by exec-maven-plugin in generate-sources, after
# maven-dependency-plugin has copied the AARs to target/aar and target/aar-test):
#  1. unpacks each AAR's classes.jar and libs/*.jar into target/classes (test-only AARs into
#     target/test-classes), so they are on Maven's class paths;
#  2. stages the app's and the AARs' resources for Debian's aapt (v1) and makes R.java for the
#     app and every library package, plus target/resources.ap_;
#  3. writes the config Robolectric reads to find the manifest and the resources apk.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
PKG=com.solnevan.opendoors
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
X=$T/aar-unpacked
STAGE=$T/res-staging
GEN=$T/generated-sources/r
rm -rf "$X" "$STAGE" "$GEN"
mkdir -p "$X" "$STAGE/app" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"

unjar() { unzip -qo "$1" -d "$2" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF'; }

# 1. AAR classes
libs=()
for aar in "$T"/aar/*.aar "$T"/aar-test/*.aar; do
  name=$(basename "$aar" .aar)
  [ -d "$X/$name" ] && continue
  out=$T/classes
  case "$aar" in "$T"/aar-test/*) out=$T/test-classes ;; esac
  unzip -qo "$aar" -d "$X/$name"
  [ -f "$X/$name/classes.jar" ] && unjar "$X/$name/classes.jar" "$out"
  for jar in "$X/$name"/libs/*.jar; do [ -f "$jar" ] && unjar "$jar" "$out"; done
  [ "$out" = "$T/classes" ] && libs+=("$name")
done

# 2. Resources. aapt v1 knows no navigation type and no forward @id/ references.
cp -r src/main/res "$STAGE/app/res"
res=$STAGE/app/res
if [ -d "$res/navigation" ]; then
  mkdir -p "$res/xml"
  navs=$(cd "$res/navigation" && ls | sed 's/\.xml$//')
  mv "$res"/navigation/* "$res/xml/" && rmdir "$res/navigation"
  grep -rl '@navigation/' "$res" | xargs -r sed -i 's#@navigation/#@xml/#g'
fi
{
  echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' "$res" | sed 's#@+id/##' | sort -u | sed 's#.*#<item type="id" name="&"/>#'
  echo '</resources>'
} > "$res/values/zz_staged_ids.xml"
sed "s/\${applicationId}/$PKG/g" src/main/AndroidManifest.xml > "$STAGE/AndroidManifest.xml"

resargs=(-S "$res")
packages=()
for name in "${libs[@]}"; do
  d=$X/$name
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    mkdir -p "$STAGE/lib/$name"
    cp -r "$d/res" "$STAGE/lib/$name/res"
    # Value files written for aapt2: plain <id/> items and format= on android: attrs.
    find "$STAGE/lib/$name/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<id name="([^"]+)">[^<]*</id>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]+")\s+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*"\s+(name="android:[^"]+")#<attr \1#g'
    resargs+=(-S "$STAGE/lib/$name/res")
  fi
  if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
    p=$(grep -oE 'package="[^"]+"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && [ "$p" != "$PKG" ] && packages+=("$p")
  fi
done

aapt package -f -m --auto-add-overlay --no-version-vectors -M "$STAGE/AndroidManifest.xml" \
  -I "$FRAMEWORK" "${resargs[@]}" -J "$GEN" -F "$T/resources.ap_"

# App R: nested classes non-final so each library's R can extend them; R.navigation mirrors R.xml.
appR=$GEN/${PKG//.//}/R.java
sed -i 's/public static final class \([a-z_]*\) {/public static class \1 {/' "$appR"
if [ -n "${navs:-}" ]; then
  fields=$(for n in $navs; do
    sed -n '/public static class xml {/,/^    }/p' "$appR" | grep -oE "public static final int $n=0x[0-9a-f]+;"
  done)
  sed -i "\$d" "$appR"
  printf '    public static class navigation {\n%s\n    }\n}\n' "$(echo "$fields" | sed 's/^/        /')" >> "$appR"
fi
classes=$(grep -oE 'public static class [a-z_]+ \{' "$appR" | awk '{print $4}')
for p in $(printf '%s\n' "${packages[@]}" | sort -u); do
  dir=$GEN/${p//.//}
  mkdir -p "$dir"
  {
    echo "package $p;"
    echo "public final class R {"
    for c in $classes; do echo "    public static class $c extends $PKG.R.$c {}"; done
    echo "}"
  } > "$dir/R.java"
done

# 3. Robolectric's view of the built app
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$STAGE/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
EOF
