#!/bin/sh
# React Native's Android library comes from the npm registry: the react-native package ships a
# maven-style repository under android/. This takes its AAR into target/aars, where
# android-prepare.sh unpacks it like the AARs Maven copies. RN's own dependencies (fresco,
# soloader, fbjni, ...) are declared in the pom's "rn" section and come from Maven Central.
set -e
V=0.68.2
T=target
aar="$T/aars/react-native-$V.aar"
[ -f "$aar" ] && exit 0
mkdir -p "$T/npm" "$T/aars"
[ -f "$T/npm/react-native-$V.tgz" ] || (cd "$T/npm" && npm pack "react-native@$V" --silent >/dev/null)
inner="package/android/com/facebook/react/react-native/$V/react-native-$V.aar"
tar xzf "$T/npm/react-native-$V.tgz" -C "$T/npm" "$inner"
cp "$T/npm/$inner" "$aar"
