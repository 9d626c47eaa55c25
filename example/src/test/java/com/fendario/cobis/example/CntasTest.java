/*
 * Drives the account commands and queries end to end through the services built by
 * DesignerExample. run sends an executeCommand request with an optional Valor entity to the
 * xofvwswz service. search runs the account query on the hbcspwnh service, and saldo picks one
 * account's balance from the result. SERVICES is static, so balances carry over between tests.
 * Each test therefore reads balances before acting and compares the change, never an absolute
 * amount.
 */
package com.fendario.cobis.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendario.cobis.cntas.customevents.impl.query.executequery.CuentaxClienteDesQuery_Q_CUENAETE_OI16;
import com.fendario.cobis.cntas.customevents.impl.query.executequery.TransaccionesQuery_Q_TRANNEAN_UO34;
import com.fendario.cobis.cntas.model.CuentaxCliente;
import com.fendario.cobis.cntas.model.Valor;
import com.fendario.designer.api.DataEntity;
import com.fendario.designer.api.DataEntityList;
import com.fendario.designer.api.DynamicRequest;
import com.fendario.designer.api.DynamicResponse;
import com.fendario.designer.api.customization.arguments.EventArgs;

import java.util.List;

import org.junit.jupiter.api.Test;

class CntasTest {

	/**
	 * Shared by all tests, so account state changes made by one test are seen by the next.
	 */
	private static final DesignerExample.Services SERVICES = DesignerExample.services();

	private static DynamicResponse run(String source, DataEntity valor) {
		DynamicRequest request = new DynamicRequest();
		request.setEvent("executeCommand");
		request.setSource(source);
		// A null valor leaves the request without a Valor entity, which the error test relies on.
		if (valor != null) {
			request.setEntity(Valor.ENTITY_NAME, valor);
		}
		return SERVICES.xofvwswz().execute(request);
	}

	/**
	 * destino and tipoDes are passed as null for single-account operations.
	 */
	private static DataEntity valor(String cuenta, String tipo, double valor, String destino, String tipoDes) {
		DataEntity entity = new DataEntity();
		entity.setEntityName(Valor.ENTITY_NAME);
		entity.set(Valor.CUENTAORIGEN, cuenta);
		entity.set(Valor.TIPOCUENTAOR, tipo);
		entity.set(Valor.VALOR, valor);
		entity.set(Valor.CUENTADESTINO, destino);
		entity.set(Valor.TIPOCUENTADES, tipoDes);
		return entity;
	}

	@SuppressWarnings("unchecked")
	private static List<DataEntity> search(String cuenta) {
		DynamicRequest request = new DynamicRequest();
		request.setEvent("executeQuery");
		request.setSource("Q_CUENLTTT_TQ71");
		// The query reads the account number from the "cuentaO" data key.
		request.getData().put("cuentaO", cuenta);
		DynamicResponse response = SERVICES.hbcspwnh().execute(request);
		assertTrue(response.isSuccess(), response.getMessages().toString());
		return (List<DataEntity>) response.getData().get("CuentaxCliente");
	}

	private static double saldo(String cuenta) {
		// The query returns the client's accounts, so the row whose NUMCUENTA equals the asked
		// account is chosen; orElseThrow fails the test if none matches.
		return search(cuenta).stream().filter(row -> cuenta.equals(row.get(CuentaxCliente.NUMCUENTA))).findFirst()
				.orElseThrow().get(CuentaxCliente.SALDO);
	}

	private static void assertDone(DynamicResponse response, String source) {
		assertTrue(response.isSuccess(), response.getMessages().toString());
		// The "ran" data key echoes the source that was executed.
		assertEquals(source, response.getData().get("ran"));
	}

	@Test
	void withdrawalLowersTheBalance() {
		double before = saldo("1001");
		assertDone(run("CM_TCNTASLX_D3S", valor("1001", "AHO", 10, null, null)), "CM_TCNTASLX_D3S");
		// Compared with a 0.001 tolerance for double arithmetic; a balance of 100 must become 90.
		assertEquals(before - 10, saldo("1001"), 0.001);
	}

	@Test
	void depositRaisesTheBalance() {
		double before = saldo("1001");
		assertDone(run("CM_TCNTASTU_MS3", valor("1001", "AHO", 25.5, null, null)), "CM_TCNTASTU_MS3");
		assertEquals(before + 25.5, saldo("1001"), 0.001);
	}

	@Test
	void transferMovesTheAmount() {
		double from = saldo("1002"), to = saldo("2001");
		// A transfer of 5 from 1002 (CTE) to 2001 (AHO) must lower one balance and raise the other
		// by the same amount.
		assertDone(run("CM_TCNTASLP_LCA", valor("1002", "CTE", 5, "2001", "AHO")), "CM_TCNTASLP_LCA");
		assertEquals(from - 5, saldo("1002"), 0.001);
		assertEquals(to + 5, saldo("2001"), 0.001);
	}

	@Test
	void commandRunsItsBoundCommand() {
		assertDone(run("CM_TCNTASUI_SNN", null), "CM_TCNTASUI_SNN");
	}

	@Test
	void accountSearchListsTheClientsAccountsAndTheOtherQueriesTheirs() {
		List<DataEntity> rows = search("1001");
		assertEquals(List.of("1001 AHO", "1002 CTE"),
				rows.stream().map(row -> row.get(CuentaxCliente.NUMCUENTA) + " " + row.get(CuentaxCliente.TIPOCUENTA)).toList());
		for (DataEntity row : rows) {
			assertEquals("1710034065 Ana Torres", row.get(CuentaxCliente.CEDULACLT) + " " + row.get(CuentaxCliente.NOMBRECLT)
					+ " " + row.get(CuentaxCliente.APELLIDOCLT));
		}
		DynamicRequest request = new DynamicRequest();
		// Both query hooks answer null when the request has no entity list of their name, and that
		// list's data once it is set.
		assertNull(new CuentaxClienteDesQuery_Q_CUENAETE_OI16().executeDataEvent(request, new EventArgs()));
		assertNull(new TransaccionesQuery_Q_TRANNEAN_UO34().executeDataEvent(request, new EventArgs()));
		DataEntityList list = new DataEntityList();
		list.add(rows.get(0));
		request.setEntityList("CuentaxClienteDes", list);
		request.setEntityList("Transacciones", list);
		assertEquals(list.getDataList(), new CuentaxClienteDesQuery_Q_CUENAETE_OI16().executeDataEvent(request, new EventArgs()));
		assertEquals(list.getDataList(), new TransaccionesQuery_Q_TRANNEAN_UO34().executeDataEvent(request, new EventArgs()));
	}

	@Test
	void withoutValorEntityTheBlisAnswerFalse() {
		for (String source : List.of("CM_TCNTASLX_D3S", "CM_TCNTASTU_MS3", "CM_TCNTASLP_LCA")) {
			DynamicResponse response = run(source, null);
			assertFalse(response.isSuccess(), source);
			// The message raised when no Valor entity is found reaches the response unchanged.
			assertEquals(List.of("No existe entidad Valor"), response.getMessages());
		}
	}

	@Test
	void backendErrorsAnswerFalseWithTheirMessageAndMoveNothing() {
		double from = saldo("1001"), to = saldo("2001");
		// An amount one above the balance is refused for both withdrawal and transfer, and account
		// 9999 is refused as unknown; the final checks prove no balance moved.
		DynamicResponse response = run("CM_TCNTASLX_D3S", valor("1001", "AHO", from + 1, null, null));
		assertFalse(response.isSuccess());
		assertEquals(List.of("Fondos insuficientes"), response.getMessages());
		response = run("CM_TCNTASLP_LCA", valor("1001", "AHO", from + 1, "2001", "AHO"));
		assertEquals(List.of("Fondos insuficientes"), response.getMessages());
		response = run("CM_TCNTASLX_D3S", valor("9999", "AHO", 1, null, null));
		assertEquals(List.of("Cuenta origen no existe"), response.getMessages());
		assertEquals(from, saldo("1001"), 0.001);
		assertEquals(to, saldo("2001"), 0.001);
	}
}
