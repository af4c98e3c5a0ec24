package unnamed

class AlbumListViewModel : BaseViewModel<AlbumListForAddingState, AlbumEvent, AlbumListIntent>(
    initialState = AlbumListForAddingState()
) {

    /**
     * Goes through handleIntent, which only emits LoadAlbums. The list reaches the state later,
     * through setAlbumList.
     */
    fun requestAlbums() {
        sendIntent(AlbumListIntent.RequestAlbums)
    }

    override fun handleIntent(intent: AlbumListIntent) {
        when (intent) {
            /** requestAlbums() 호출로 들어온 앨범 목록 요청 */
            AlbumListIntent.RequestAlbums -> emitEffect(AlbumEvent.ShowAddDialog)
        }
    }

    /**
     * - 앨범 목록 로딩 이벤트 전파
     */
    fun requestClose() {
        emitEffect(AlbumEvent.Close)
    }

    /**
     * - 로드한 앨범 정보 상태에 반영
     */
    fun setAlbumList(albumList: List<String>) {
        updateState {
            copy(albumList = albumList)
        }
    }

}
