#!/usr/bin/env bash
# Debian packages the build needs (Debian 12 "bookworm", amd64 or arm64): aapt (v1) and the
# framework-res.apk (API 29) that aapt links against, unzip for android-res.sh, and the JDK
# and Maven themselves (already present on a java-maven machine). Idempotent; run as root.
set -euo pipefail
pkgs=(aapt android-framework-res unzip openjdk-17-jdk-headless maven)
missing=()
for p in "${pkgs[@]}"; do
  dpkg-query -W -f='${Status}' "$p" 2>/dev/null | grep -q 'ok installed' || missing+=("$p")
done
if ((${#missing[@]})); then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq --no-install-recommends "${missing[@]}"
fi
