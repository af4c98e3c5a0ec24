/*
 * Turns user actions in the album dialog into one-shot AlbumAction effects. Most methods emit
 * their effect directly. Selection results are sent as AlbumDialogIntent values and resolved in
 * handleIntent.
 */
package unnamed

import com.dorvira.alsong.R

class AlbumDialogViewModel : BaseViewModel<AlbumDialogInitialState, AlbumAction, AlbumDialogIntent>(AlbumDialogInitialState) {
    fun submitAlbumName(albumName: String, isNewAlbum: Boolean) {
        emitEffect(AlbumAction.NavToAlbumDetailsInfo(albumName, isNewAlbum))
    }
    fun dismissDialog() {
        emitEffect(AlbumAction.Dismiss.INSTANCE)
    }
    fun confirmAction() {
        emitEffect(AlbumAction.Done.INSTANCE)
    }
    fun submitSelectedList(selectedList: List<String>) {
        sendIntent(AlbumDialogIntent.SelectedAlbums(selectedList))
    }
    /**
     * An empty selection (the add button) is routed as Dismiss, which opens the new album name input.
     */
    fun submitEmptySelection() {
        sendIntent(AlbumDialogIntent.Dismiss)
    }

    /**
     * Chooses the effect for each intent: selections lead to the delete dialog or a toast, and
     * Dismiss leads to the new-name input.
     */
    override fun handleIntent(intent: AlbumDialogIntent) {
        when(intent) {
            is AlbumDialogIntent.SelectedAlbums -> {
                if(intent.albums.isNotEmpty()){
                    // The name is passed only for a single album. For example, ["A"] gives
                    // ShowDeleteAlbumsDialog("A"), while ["A","B"] gives
                    // ShowDeleteAlbumsDialog(null).
                    val album = if(intent.albums.size == 1) {
                        intent.albums.first()
                    } else null
                    emitEffect(AlbumAction.ShowDeleteAlbumsDialog(album))
                }else {
                    // With no album selected, no dialog opens and only the empty-selection toast
                    // is shown.
                    showMessage(R.string.multi_select_album_empty)
                }
            }
            AlbumDialogIntent.Dismiss -> {
                emitEffect(AlbumAction.ShowNewAlbumNameInputDialog.INSTANCE)
            }
        }
    }

    fun showRenameAlbum(albumName: String) {
        emitEffect(AlbumAction.ShowAlbumNameModifyDialog(albumName))
    }

    fun showDeleteAlbum(albumName: String) {
        emitEffect(AlbumAction.ShowDeleteAlbumDialog(albumName))
    }

    fun showMessage(messageResId: Int) {
        emitEffect(AlbumAction.ShowToast(messageResId))
    }
}
