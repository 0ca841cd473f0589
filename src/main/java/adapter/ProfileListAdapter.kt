package adapter

/** ChooseMultiProfile's name for the one profile list adapter. */
typealias ProfileListAdapter = adapters.ProfileListAdapter
