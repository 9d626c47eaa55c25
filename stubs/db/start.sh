#!/usr/bin/env bash
# Stand-in for the bank's database: installs MariaDB where it is missing, starts it, waits for it, and
# loads schema.sql (tables, procedures and seed data, anew on every run). The user and password that the
# example and the tests connect with are DB_USER and DB_PASSWORD (default cobis/cobis).
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v mariadbd >/dev/null 2>&1 && [ ! -x /usr/sbin/mariadbd ]; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
if ! mariadb-admin ping --silent >/dev/null 2>&1; then
	mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
	nohup mariadbd-safe --user=mysql >/dev/null 2>&1 &
	for _ in $(seq 60); do
		mariadb-admin ping --silent >/dev/null 2>&1 && break
		sleep 1
	done
fi
mariadb < schema.sql
user=${DB_USER:-cobis}
password=${DB_PASSWORD:-cobis}
mariadb -e "create or replace user '$user'@'localhost' identified by '$password'; create or replace user '$user'@'127.0.0.1' identified by '$password'; grant all on *.* to '$user'@'localhost'; grant all on *.* to '$user'@'127.0.0.1';"
echo "MariaDB stand-in ready"
