-- Stand-in for the bank's database: the tables, stored procedures and seed data that the security bundle
-- and the CNTAS app use, in MariaDB. Errors are raised with SIGNAL; the procedure's return status is its
-- OUT parameter RETURNCODE. 'raiserror 44441 ...' is SIGNAL with MYSQL_ERRNO 44441.
drop database if exists master;
drop database if exists cobis;
drop database if exists cob_bvirtual;
create database master;
create database cobis;
create database cob_bvirtual;

create table master.in_login (lo_login varchar(30), lo_rol int, lo_oficina int, lo_terminal varchar(64),
	lo_servidor varchar(64), lo_sesn int, lo_fecha datetime);
create table cobis.cl_oficina (of_oficina int primary key, of_nombre varchar(64));
create table cobis.ad_rol (ro_rol int primary key, ro_descripcion varchar(64));
create table cobis.ad_usuario (us_login varchar(30) primary key, us_nombre varchar(64), us_estado char(1));
create table cobis.ad_usuario_rol (ur_login varchar(30), ur_rol int, primary key (ur_login, ur_rol));
create table cobis.cts_session (cts_id_sesion varchar(64) primary key, cts_usuario varchar(30), cts_rol int,
	cts_terminal varchar(64), cts_oficina int, cts_servidor varchar(64), cts_sesn int,
	cts_sesion_kernel varchar(30), cts_cultura varchar(10) default 'ES_EC');
create table cobis.cts_session_context (cts_id_session varchar(64) primary key, cts_id_context varchar(30));
create table cobis.cl_producto (pd_producto int primary key, pd_descripcion varchar(64), pd_estado char(1));
create table cobis.cts_serv_catalog (csc_service_id varchar(64) primary key, csc_class_name varchar(255),
	csc_method_name varchar(64), csc_producto int);
create table cobis.ad_servicio_autorizado (ts_servicio varchar(64), ts_rol int, primary key (ts_servicio, ts_rol));
create table cobis.ba_fecha_proceso (fp_fecha date);
create sequence cobis.cts_ssn start with 1000;
create table cobis.g5_cliente (cl_cedula varchar(13) primary key, cl_nombre varchar(64), cl_apellido varchar(64));
create table cobis.g5_cuenta (cu_numero varchar(20) primary key, cu_tipo varchar(10), cu_saldo decimal(14,2),
	cu_cedula varchar(13));
create table cob_bvirtual.bv_cliente (cl_cliente int primary key, cl_estado char(1));
create table cob_bvirtual.bv_perfil_servicio (ps_perfil int, ps_id_servicio varchar(64),
	primary key (ps_perfil, ps_id_servicio));
create table cob_bvirtual.bv_session (bv_id_session varchar(64) primary key, bv_cliente int, bv_perfil int,
	bv_terminal_ip varchar(64), bv_servicio int, bv_cultura varchar(10));

delimiter //
create procedure master.sp_reclogin(i_login varchar(30), i_role int, i_office int, i_terminal varchar(64),
	i_server varchar(64), s_sesn int)
begin
	if not exists (select 1 from cobis.ad_usuario where us_login = i_login and us_estado = 'V') then
		signal sqlstate '45000' set mysql_errno = 41001, message_text = 'Usuario no existe o no esta vigente';
	end if;
	if not exists (select 1 from cobis.ad_usuario_rol where ur_login = i_login and ur_rol = i_role) then
		signal sqlstate '45000' set mysql_errno = 41002, message_text = 'Rol no autorizado para el usuario';
	end if;
	if not exists (select 1 from cobis.cl_oficina where of_oficina = i_office) then
		signal sqlstate '45000' set mysql_errno = 41003, message_text = 'Oficina no existe';
	end if;
	insert into master.in_login values (i_login, i_role, i_office, i_terminal, i_server, s_sesn, now());
	signal sqlstate '45000' set mysql_errno = 44441, message_text = 'l';
end//

create procedure master.sp_endlogin(i_login varchar(30), i_server varchar(64), s_sesn int)
begin
	delete from master.in_login where lo_login = i_login and lo_servidor = i_server and lo_sesn = s_sesn limit 1;
	signal sqlstate '45000' set mysql_errno = 44441, message_text = 'e';
end//

-- 0 authorized, 1 product disabled, 2 access denied
create procedure cobis.sp_facultad_srv(i_login varchar(30), i_servicio varchar(64), t_rol int, out RETURNCODE int)
begin
	if (select p.pd_estado from cobis.cts_serv_catalog s join cobis.cl_producto p on p.pd_producto = s.csc_producto
			where s.csc_service_id = i_servicio) = 'E' then
		set RETURNCODE = 1;
	elseif exists (select 1 from cobis.ad_servicio_autorizado where ts_servicio = i_servicio and ts_rol = t_rol) then
		set RETURNCODE = 0;
	else
		set RETURNCODE = 2;
	end if;
end//

create procedure cob_bvirtual.sp_autoriza_servicio_bv(i_servicio int, i_cliente int, i_perfil int,
	i_id_servicio varchar(64), i_login varchar(30), i_clase varchar(255), out RETURNCODE int)
begin
	if (select p.pd_estado from cobis.cts_serv_catalog s join cobis.cl_producto p on p.pd_producto = s.csc_producto
			where s.csc_service_id = i_id_servicio) = 'E' then
		set RETURNCODE = 1;
	elseif exists (select 1 from cob_bvirtual.bv_cliente where cl_cliente = i_cliente and cl_estado = 'A')
			and exists (select 1 from cob_bvirtual.bv_perfil_servicio where ps_perfil = i_perfil
				and ps_id_servicio = i_id_servicio) then
		set RETURNCODE = 0;
	else
		set RETURNCODE = 2;
	end if;
end//

-- R withdrawal, D deposit, T transfer, S the accounts of the client who holds i_cuentaOrigen (all, without it)
create procedure cobis.g5_sp_operaciones(i_operacion char(1), t_trn int, i_cuentaOrigen varchar(20),
	i_tipoCuentaOr varchar(10), i_cuentaDestino varchar(20), i_tipoCuentaDes varchar(10), i_valor double,
	out RETURNCODE int)
begin
	if i_operacion = 'S' then
		select cu_numero, cu_saldo, cl_cedula, cl_nombre, cl_apellido, cu_tipo
			from cobis.g5_cuenta join cobis.g5_cliente on cl_cedula = cu_cedula
			where i_cuentaOrigen is null
				or cu_cedula = (select cu_cedula from cobis.g5_cuenta where cu_numero = i_cuentaOrigen)
			order by cu_numero;
	elseif i_operacion not in ('R', 'D', 'T') then
		signal sqlstate '45000' set mysql_errno = 42001, message_text = 'Operacion no valida';
	elseif i_valor is null or i_valor <= 0 then
		signal sqlstate '45000' set mysql_errno = 42002, message_text = 'Valor no valido';
	elseif not exists (select 1 from cobis.g5_cuenta where cu_numero = i_cuentaOrigen
			and (i_tipoCuentaOr is null or cu_tipo = i_tipoCuentaOr)) then
		signal sqlstate '45000' set mysql_errno = 42003, message_text = 'Cuenta origen no existe';
	elseif i_operacion = 'T' and not exists (select 1 from cobis.g5_cuenta where cu_numero = i_cuentaDestino
			and (i_tipoCuentaDes is null or cu_tipo = i_tipoCuentaDes)) then
		signal sqlstate '45000' set mysql_errno = 42004, message_text = 'Cuenta destino no existe';
	elseif i_operacion in ('R', 'T') and (select cu_saldo from cobis.g5_cuenta where cu_numero = i_cuentaOrigen) < i_valor then
		signal sqlstate '45000' set mysql_errno = 42005, message_text = 'Fondos insuficientes';
	else
		start transaction;
		update cobis.g5_cuenta set cu_saldo = cu_saldo + if(i_operacion = 'D', i_valor, -i_valor)
			where cu_numero = i_cuentaOrigen;
		if i_operacion = 'T' then
			update cobis.g5_cuenta set cu_saldo = cu_saldo + i_valor where cu_numero = i_cuentaDestino;
		end if;
		commit;
	end if;
	set RETURNCODE = 0;
end//
delimiter ;

insert into cobis.cl_oficina values (1, 'Matriz'), (2, 'Sucursal Norte');
insert into cobis.ad_rol values (1, 'Administrador'), (2, 'Banca virtual'), (3, 'Cajero');
insert into cobis.ad_usuario values ('admuser', 'Administrador', 'V'), ('cajero1', 'Cajero uno', 'V'),
	('bvuser', 'Banca virtual', 'V'), ('retirado', 'Usuario cancelado', 'C');
insert into cobis.ad_usuario_rol values ('admuser', 1), ('admuser', 3), ('cajero1', 3), ('bvuser', 2), ('retirado', 3);
insert into cobis.cl_producto values (4, 'Cuentas', 'V'), (7, 'Prestamos', 'E');
insert into cobis.cts_serv_catalog values
	('CNTAS.Retiro', 'com.fendario.cobis.cntas.bli.services.impl.BLI9126_bli_retiro', 'execute', 4),
	('CNTAS.Deposito', 'com.fendario.cobis.cntas.bli.services.impl.BLI2284_bli_deposito', 'execute', 4),
	('CNTAS.Transferencia', 'com.fendario.cobis.cntas.bli.services.impl.BLI6540_bli_transferencia', 'execute', 4),
	('PREST.Consulta', 'com.fendario.cobis.prest.ConsultaPrestamo', 'execute', 7),
	('authorizeService', 'com.fendario.cobis.cts.security.AuthorizationManager', 'checkPermission', 4);
insert into cobis.ad_servicio_autorizado values ('CNTAS.Retiro', 3), ('CNTAS.Deposito', 3), ('CNTAS.Retiro', 1),
	('CNTAS.Deposito', 1), ('CNTAS.Transferencia', 1), ('PREST.Consulta', 1), ('authorizeService', 1);
insert into cobis.ba_fecha_proceso values ('2026-11-30');
insert into cobis.g5_cliente values ('1710034065', 'Ana', 'Torres'), ('0912345678', 'Luis', 'Mora');
insert into cobis.g5_cuenta values ('1001', 'AHO', 500.00, '1710034065'), ('1002', 'CTE', 1200.00, '1710034065'),
	('2001', 'AHO', 300.00, '0912345678');
insert into cob_bvirtual.bv_cliente values (501, 'A'), (502, 'B');
insert into cob_bvirtual.bv_perfil_servicio values (10, 'CNTAS.Transferencia'), (10, 'PREST.Consulta');
insert into cob_bvirtual.bv_session values ('BV-SESSION-501', 501, 10, 'web', 1, 'ES_EC'),
	('BV-SESSION-502', 502, 10, 'web', 1, 'ES_EC');
insert into cobis.cts_session_context values ('BV-SESSION-501', 'COBISBV'), ('BV-SESSION-502', 'COBISBV');
