package com.tormefen.global.mykia.service.customer.view.VehicleDiagnostic;

/**
 * Diagnosis state of the check tab; the activity uploads results only when the state is not READY.
 */
public enum STATUS
{
    READY,						// 시작 전 ( 진단 시작 버튼 보여줌 )
    CHECKING,					// 진단중 ( 로딩바 보여줌 )
    RESULT_OK,					// 정상 ( 모든 Item Ok 이면 )
    RESULT_WARNING				// 주의 ( 하나 이상 Item Failed 일때)
}
