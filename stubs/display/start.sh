#!/usr/bin/env bash
# Not a stand-in: a virtual X display (Xvfb, from Debian's packages) on :99, for the window test
# and for opening the window on a machine without a screen. Run as root.
set -euo pipefail
if ! command -v Xvfb >/dev/null; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq xvfb >/dev/null
fi
if ! pgrep -f "Xvfb :99" >/dev/null; then
    setsid Xvfb :99 -screen 0 1024x768x24 >/dev/null 2>&1 < /dev/null &
    sleep 2
fi
echo "Tela virtual pronta: DISPLAY=:99"
