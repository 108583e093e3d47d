#!/usr/bin/env bash
# The README's test command: installs what is missing from Debian's packages, starts MariaDB with the
# database and user MySqlUtilTest uses, then builds and runs every test with Maven.
set -euo pipefail
cd "$(dirname "$0")/.."
need=()
command -v aapt2 >/dev/null || need+=(aapt)
[ -f /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)
command -v unzip >/dev/null || need+=(unzip)
command -v mariadb >/dev/null || need+=(mariadb-server)
if [ ${#need[@]} -gt 0 ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${need[@]}" >/dev/null
fi
if ! mariadb-admin ping --silent 2>/dev/null; then
  service mariadb start >/dev/null 2>&1 || (mysqld_safe >/dev/null 2>&1 &)
  for _ in $(seq 60); do mariadb-admin ping --silent 2>/dev/null && break; sleep 1; done
fi
mariadb -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS imagesearch_test;
CREATE USER IF NOT EXISTS 'imagesearch'@'localhost' IDENTIFIED BY 'imagesearch-pw';
CREATE USER IF NOT EXISTS 'imagesearch'@'127.0.0.1' IDENTIFIED BY 'imagesearch-pw';
GRANT ALL ON imagesearch_test.* TO 'imagesearch'@'localhost';
GRANT ALL ON imagesearch_test.* TO 'imagesearch'@'127.0.0.1';
SQL
mvn -B test "$@"
