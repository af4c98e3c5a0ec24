package com.dorvira.alsong.removead

/**
 * 광고 제거 다이얼로그 화면 상태
 */
sealed class AdRemovalUiState {
    class Initial : AdRemovalUiState()

    class Loading : AdRemovalUiState()

    class Ready : AdRemovalUiState()
}
